/*
 * Gives each mapped record change notification and audit stamping. Subclasses hold the audit
 * fields and fire events through the shared changeSupport, while create and update fill those
 * fields from the user in LoginInfo. Subclass constructors such as Customer's call create once;
 * after addUpdateListener, each fired change other than the updater stamps reruns update.
 * getSaveError with a detail list walks each line's own check, and the msg helpers build the
 * messages, with "OK" meaning no error.
 */
package entity;

import common.LoginInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;
import java.util.List;

/**
 * Base of every entity: property change support for the bindings, the audit
 * stamps and the save-error messages.
 */
public abstract class BaseEntity {

    /**
     * Java transient, so JPA maps no column for it; subclass setters fire through it directly.
     */
    protected transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * Kept so addUpdateListener can see it is already registered and not add a second copy.
     */
    private transient PropertyChangeListener updateListener;

    public BaseEntity() {
    }

    protected void create() {
        // Without a logged-in user the creator stays unset, but the date is stamped anyway.
        if (LoginInfo.getUser() != null) {
            setCreatedID(LoginInfo.getUser().getUserCode());
        }
        setCreatedDate(new Date());
    }

    public void update() {
        // Unlike create, a missing user writes null, clearing any earlier updater.
        setUpdatedID(LoginInfo.getUser() != null ? LoginInfo.getUser().getUserCode() : null);
        setUpdatedDate(new Date());
    }

    public void addUpdateListener() {
        if (updateListener == null) {
            updateListener = new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // update fires updatedID and updatedDate itself; skipping those two stops it
                    // from triggering itself without end.
                    if (!evt.getPropertyName().equals("updatedID") && !evt.getPropertyName().equals("updatedDate")) {
                        update();
                    }
                }
            };
            changeSupport.addPropertyChangeListener(updateListener);
        }
    }

    public abstract String getCreatedID();

    public abstract void setCreatedID(String createdID);

    public abstract Date getCreatedDate();

    public abstract void setCreatedDate(Date createdDate);

    public abstract String getUpdatedID();

    public abstract void setUpdatedID(String updatedID);

    public abstract Date getUpdatedDate();

    public abstract void setUpdatedDate(Date updatedDate);

    public abstract Object getPrimarykey();

    public abstract String getSaveError();

    public String getSaveError(List<? extends BaseEntity> details) {
        // A null or empty list is an error of its own, checked before any line.
        if (details == null || details.isEmpty()) {
            return "Record must have at least one detail.";
        }
        for (BaseEntity detail : details) {
            String error = detail.getSaveError();
            // Lines are checked in list order and the first error wins: lines giving "OK" then
            // "Item is required." return "Item is required."
            if (!error.equals(msgNoError())) {
                return error;
            }
        }
        return msgNoError();
    }

    public String msgNoError() {
        return "OK";
    }

    public String msgValueRequired(String field) {
        return field + " is required.";
    }

    public String msgStringMustBeExactly(String field, String length) {
        return field + " must be exactly " + length + " characters.";
    }

    public String msgStringMustBeAtLeast(String field, String length) {
        return field + " must be at least " + length + " characters.";
    }

    public String msgValueCannotBeNegative(String field) {
        return field + " cannot be negative.";
    }

    public String msgValueCannotBeZero(String field) {
        return field + " cannot be zero.";
    }

    public String msgValueCannotBeLater(String field, String than) {
        return field + " cannot be later than " + than + ".";
    }

    public static double round2(double value) {
        // Example: 12.3456 becomes 1234.56, rounds to 1235, and gives 12.35.
        return Math.round(value * 100) / 100d;
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Lets code outside the subclasses fire a change on this record, which the update listener
        // also reacts to.
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
