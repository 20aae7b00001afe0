package control;

import javax.swing.JFrame;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

/**
 * Shows a filled report in a window with the JasperReports viewer.
 */
public class JasperViewPanel {

    public static void viewReport(JasperPrint jasperPrint) {
        JFrame frame = new JFrame(jasperPrint.getName());
        // DISPOSE_ON_CLOSE closes only this report window, not the application.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.getContentPane().add(new JRViewer(jasperPrint));
        frame.setSize(900, 700);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
