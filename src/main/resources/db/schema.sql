CREATE TABLE area (
  AreaCode      VARCHAR(4)   NOT NULL,
  AreaName      VARCHAR(45),
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15),
  CreatedDate   DATETIME,
  UpdatedID     VARCHAR(15),
  UpdatedDate   DATETIME,
  PRIMARY KEY (AreaCode)
);

CREATE TABLE bank (
  BankCode      VARCHAR(15)  NOT NULL,
  BankName      VARCHAR(45),
  Branch        VARCHAR(45),
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15),
  CreatedDate   DATETIME,
  UpdatedID     VARCHAR(15),
  UpdatedDate   DATETIME,
  PRIMARY KEY (BankCode)
);

CREATE TABLE item (
  ItemCode      VARCHAR(45)  NOT NULL,
  ItemDesc      VARCHAR(100),
  ItemSpecs     VARCHAR(100),
  Color         VARCHAR(45),
  len           DOUBLE,
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  Conversion    DOUBLE,
  SellingPrice  DOUBLE,
  Minimum       DOUBLE,
  Cost          DOUBLE,
  LatestCost    DOUBLE,
  ItemGroupCode VARCHAR(15),
  BuyUnit       VARCHAR(15),
  UseUnit       VARCHAR(15),
  CreatedID     VARCHAR(15),
  CreatedDate   DATETIME,
  UpdatedID     VARCHAR(15),
  UpdatedDate   DATETIME,
  PRIMARY KEY (ItemCode)
);

CREATE TABLE itemgroup (
  ItemGroupCode VARCHAR(15)  NOT NULL,
  ItemGroupDesc VARCHAR(45),
  Inventory     TINYINT(1)   NOT NULL DEFAULT 0,
  Cost          DOUBLE,
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  SeriesCode    VARCHAR(15),
  CreatedID     VARCHAR(15),
  CreatedDate   DATETIME,
  UpdatedID     VARCHAR(15),
  UpdatedDate   DATETIME,
  PRIMARY KEY (ItemGroupCode)
);

CREATE TABLE memo (
  MemoNo        VARCHAR(20)  NOT NULL,
  MemoDate      DATE,
  Remarks       VARCHAR(255),
  SiteCode      VARCHAR(15),
  CustomerCode  VARCHAR(15),
  PreparedBy    VARCHAR(15),
  CounterNo     VARCHAR(45),
  CreatedID     VARCHAR(15),
  CreatedDate   DATETIME,
  UpdatedID     VARCHAR(15),
  UpdatedDate   DATETIME,
  PRIMARY KEY (MemoNo)
);

CREATE TABLE salesman (
  SalesManCode  VARCHAR(15)  NOT NULL,
  SalesManName  VARCHAR(45),
  Commission    FLOAT        NOT NULL DEFAULT 0,
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15),
  CreatedDate   DATETIME,
  UpdatedID     VARCHAR(15),
  UpdatedDate   DATETIME,
  PRIMARY KEY (SalesManCode)
);

CREATE TABLE series (
  SeriesCode    VARCHAR(15)  NOT NULL,
  SeriesDesc    VARCHAR(45),
  SeriesLength  INT          NOT NULL DEFAULT 0,
  LastSeries    BIGINT       NOT NULL DEFAULT 0,
  CreatedID     VARCHAR(15),
  CreatedDate   DATETIME,
  UpdatedID     VARCHAR(15),
  UpdatedDate   DATETIME,
  PRIMARY KEY (SeriesCode)
);

CREATE TABLE shipper (
  ShipperCode   VARCHAR(15)  NOT NULL,
  ShipperName   VARCHAR(45),
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15),
  CreatedDate   DATETIME,
  UpdatedID     VARCHAR(15),
  UpdatedDate   DATETIME,
  PRIMARY KEY (ShipperCode)
);

CREATE TABLE site (
  SiteCode      VARCHAR(15)  NOT NULL,
  SiteName      VARCHAR(45),
  AreaCode      VARCHAR(4),
  CompanyName   VARCHAR(45),
  Address1      VARCHAR(45),
  Address2      VARCHAR(45),
  TelephoneNo   VARCHAR(45),
  CounterCopy   SMALLINT,
  ReturnCopy    SMALLINT,
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15),
  CreatedDate   DATETIME,
  UpdatedID     VARCHAR(15),
  UpdatedDate   DATETIME,
  PRIMARY KEY (SiteCode)
);

CREATE TABLE withdrawalsummary (
  WithdrawalNo  VARCHAR(45)  NOT NULL,
  SiteCode      VARCHAR(15),
  DocumentNo    VARCHAR(45),
  DocumentDate  DATETIME,
  DeliveryDate  DATETIME,
  ApprovedDate  DATETIME,
  TypeCode      VARCHAR(15),
  Discount      FLOAT        NOT NULL DEFAULT 0,
  EWT           TINYINT(1)   NOT NULL DEFAULT 0,
  StatementNo   VARCHAR(45),
  Remarks       VARCHAR(255),
  Installer     VARCHAR(255),
  StatementDate DATE,
  CounterNo     VARCHAR(45),
  Status        CHAR(1)      NOT NULL DEFAULT 'N',
  TermCode      VARCHAR(15),
  ApprovedBy    VARCHAR(15),
  PreparedBy    VARCHAR(15),
  VerifiedBy    VARCHAR(15),
  VerifiedDate  DATETIME,
  CustomerCode  VARCHAR(15),
  SalesManCode  VARCHAR(15),
  DiscountCode1 VARCHAR(45),
  DiscountCode2 VARCHAR(45),
  CreatedID     VARCHAR(15),
  CreatedDate   DATETIME,
  UpdatedID     VARCHAR(15),
  UpdatedDate   DATETIME,
  PRIMARY KEY (WithdrawalNo)
);

CREATE TABLE withdrawal (
  WithdrawalID     INT          NOT NULL AUTO_INCREMENT,
  WithdrawalNo     VARCHAR(45),
  ItemCode         VARCHAR(45),
  Seq              INT,
  ReleasedQuantity DOUBLE,
  Price            DOUBLE,
  Percentage1      DOUBLE       NOT NULL DEFAULT 0,
  Percentage2      DOUBLE       NOT NULL DEFAULT 0,
  Percentage3      DOUBLE       NOT NULL DEFAULT 0,
  Percentage4      DOUBLE       NOT NULL DEFAULT 0,
  Percentage5      DOUBLE       NOT NULL DEFAULT 0,
  Direct1          DOUBLE       NOT NULL DEFAULT 0,
  Amount           DOUBLE,
  PaidAmount       DOUBLE       NOT NULL DEFAULT 0,
  SiteCodeDetail   VARCHAR(15),
  MemoNo           VARCHAR(20),
  Memo             VARCHAR(255),
  ReceivingID      INT,
  CreatedID        VARCHAR(15),
  CreatedDate      DATETIME,
  UpdatedID        VARCHAR(15),
  UpdatedDate      DATETIME,
  PRIMARY KEY (WithdrawalID)
);

CREATE TABLE receivingsummary (
  ReceivingNo        VARCHAR(45)  NOT NULL,
  ReceiptNo          VARCHAR(45),
  DocumentDate       DATETIME,
  ActualReceivedDate DATETIME,
  Status             CHAR(1)      NOT NULL DEFAULT 'N',
  TypeCode           VARCHAR(15),
  SiteCode           VARCHAR(15),
  SupplierCode       VARCHAR(15),
  ShipperCode        VARCHAR(15),
  PreparedBy         VARCHAR(15),
  ApprovedBy         VARCHAR(15),
  ApprovedDate       DATETIME,
  VerifiedBy         VARCHAR(15),
  VerifiedDate       DATETIME,
  CreatedID          VARCHAR(15),
  CreatedDate        DATETIME,
  UpdatedID          VARCHAR(15),
  UpdatedDate        DATETIME,
  PRIMARY KEY (ReceivingNo)
);

CREATE TABLE receiving (
  ReceivingID      INT          NOT NULL AUTO_INCREMENT,
  ReceivingNo      VARCHAR(45),
  ItemCode         VARCHAR(45),
  ReceivedQuantity DOUBLE,
  IssuedQuantity   DOUBLE       NOT NULL DEFAULT 0,
  Price            DOUBLE,
  Amount           DOUBLE,
  PaidAmount       DOUBLE       NOT NULL DEFAULT 0,
  CurrentMileage   DOUBLE,
  CreatedID        VARCHAR(15),
  CreatedDate      DATETIME,
  UpdatedID        VARCHAR(15),
  UpdatedDate      DATETIME,
  PRIMARY KEY (ReceivingID)
);

CREATE TABLE user (
  UserCode      VARCHAR(15)  NOT NULL,
  Password      VARCHAR(45),
  LastName      VARCHAR(45),
  FirstName     VARCHAR(45),
  AreaCode      VARCHAR(4),
  GroupCode     VARCHAR(15),
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15),
  CreatedDate   DATETIME,
  UpdatedID     VARCHAR(15),
  UpdatedDate   DATETIME,
  PRIMARY KEY (UserCode)
);

CREATE TABLE usergroup (
  GroupCode     VARCHAR(15)  NOT NULL,
  GroupDesc     VARCHAR(45),
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15),
  CreatedDate   DATETIME,
  UpdatedID     VARCHAR(15),
  UpdatedDate   DATETIME,
  PRIMARY KEY (GroupCode)
);

CREATE TABLE customer (
  CustomerCode  VARCHAR(15)  NOT NULL,
  CustomerName  VARCHAR(100),
  Type          CHAR(1)      NOT NULL DEFAULT 'C',
  AreaCode      VARCHAR(4),
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15),
  CreatedDate   DATETIME,
  UpdatedID     VARCHAR(15),
  UpdatedDate   DATETIME,
  PRIMARY KEY (CustomerCode)
);

CREATE TABLE customeritem (
  CustomerItemID INT         NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (CustomerItemID)
);

CREATE TABLE transactiontype (
  TypeCode      VARCHAR(15)  NOT NULL,
  TypeDesc      VARCHAR(45),
  SeriesCode    VARCHAR(15),
  Receiving     TINYINT(1)   NOT NULL DEFAULT 0,
  Withdrawal    TINYINT(1)   NOT NULL DEFAULT 0,
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15),
  CreatedDate   DATETIME,
  UpdatedID     VARCHAR(15),
  UpdatedDate   DATETIME,
  PRIMARY KEY (TypeCode)
);

CREATE TABLE unitofmeasure (
  UnitOfMeasureCode VARCHAR(15) NOT NULL,
  UnitOfMeasureDesc VARCHAR(45),
  Status            CHAR(1)     NOT NULL DEFAULT 'A',
  CreatedID         VARCHAR(15),
  CreatedDate       DATETIME,
  UpdatedID         VARCHAR(15),
  UpdatedDate       DATETIME,
  PRIMARY KEY (UnitOfMeasureCode)
);

CREATE TABLE terms (
  TermCode      VARCHAR(15)  NOT NULL,
  TermDesc      VARCHAR(45),
  NumberOfDays  INT,
  ReferenceDate CHAR(1),
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15),
  CreatedDate   DATETIME,
  UpdatedID     VARCHAR(15),
  UpdatedDate   DATETIME,
  PRIMARY KEY (TermCode)
);

CREATE TABLE supplier (
  SupplierCode  VARCHAR(15)  NOT NULL,
  SupplierName  VARCHAR(100),
  Address       VARCHAR(255),
  ContactPerson VARCHAR(45),
  PhoneNo       VARCHAR(45),
  CellNo        VARCHAR(45),
  Email         VARCHAR(100),
  Remarks       VARCHAR(255),
  AreaCode      VARCHAR(4),
  Status        CHAR(1)      NOT NULL DEFAULT 'A',
  CreatedID     VARCHAR(15),
  CreatedDate   DATETIME,
  UpdatedID     VARCHAR(15),
  UpdatedDate   DATETIME,
  PRIMARY KEY (SupplierCode)
);

CREATE TABLE purchasing (
  PurchasingID     INT          NOT NULL AUTO_INCREMENT,
  PurchasingNo     VARCHAR(45),
  ItemCode         VARCHAR(45),
  OrderQuantity    DOUBLE       NOT NULL DEFAULT 0,
  ReceivedQuantity DOUBLE       NOT NULL DEFAULT 0,
  PRIMARY KEY (PurchasingID)
);

CREATE TABLE payment (
  PaymentID     INT          NOT NULL AUTO_INCREMENT,
  PaymentNo     VARCHAR(45),
  WithdrawalNo  VARCHAR(45),
  PaidAmount    DOUBLE       NOT NULL DEFAULT 0,
  PRIMARY KEY (PaymentID)
);

CREATE TABLE paymentsummary (
  PaymentNo     VARCHAR(45)  NOT NULL,
  DocumentNo    VARCHAR(45),
  PaymentDate   DATETIME,
  BankCode      VARCHAR(15),
  PRIMARY KEY (PaymentNo)
);

CREATE TABLE request (
  RequestID     INT          NOT NULL AUTO_INCREMENT,
  RequestNo     VARCHAR(45),
  ItemCode      VARCHAR(45),
  Quantity      DOUBLE       NOT NULL DEFAULT 0,
  PRIMARY KEY (RequestID)
);

CREATE TABLE system (
  SystemID      TINYINT(1)   NOT NULL,
  Version       VARCHAR(10),
  PRIMARY KEY (SystemID)
);

CREATE TABLE purchasingsummary (
  PurchasingNo  VARCHAR(45)  NOT NULL,
  SiteCode      VARCHAR(15),
  SupplierCode  VARCHAR(15),
  Status        CHAR(1)      NOT NULL DEFAULT 'N',
  PRIMARY KEY (PurchasingNo)
);

CREATE TABLE paymentdetails (
  PaymentDetailID INT        NOT NULL AUTO_INCREMENT,
  PaymentNo     VARCHAR(45),
  PaymentType   CHAR(1),
  PRIMARY KEY (PaymentDetailID)
);

CREATE TABLE requestsummary (
  RequestNo     VARCHAR(45)  NOT NULL,
  RequestDate   DATETIME,
  SiteCode1     VARCHAR(15),
  SiteCode2     VARCHAR(15),
  PRIMARY KEY (RequestNo)
);

CREATE TABLE transfersummary (
  TransferNo    VARCHAR(45)  NOT NULL,
  TransferDate  DATETIME,
  SiteCode1     VARCHAR(15),
  SiteCode2     VARCHAR(15),
  Remarks       VARCHAR(255),
  PreparedBy    VARCHAR(15),
  CreatedID     VARCHAR(15),
  CreatedDate   DATETIME,
  UpdatedID     VARCHAR(15),
  UpdatedDate   DATETIME,
  PRIMARY KEY (TransferNo)
);

CREATE TABLE transfer (
  TransferID    INT          NOT NULL AUTO_INCREMENT,
  TransferNo    VARCHAR(45),
  ItemCode      VARCHAR(45),
  Quantity      DOUBLE       NOT NULL DEFAULT 0,
  PRIMARY KEY (TransferID)
);

CREATE TABLE withdrawalreturn (
  ReturnNo      VARCHAR(45)  NOT NULL,
  ReturnDate    DATETIME,
  CustomerCode  VARCHAR(15),
  SiteCode      VARCHAR(15),
  Remarks       VARCHAR(255),
  PreparedBy    VARCHAR(15),
  Status        CHAR(1)      NOT NULL DEFAULT 'N',
  CreatedID     VARCHAR(15),
  CreatedDate   DATETIME,
  UpdatedID     VARCHAR(15),
  UpdatedDate   DATETIME,
  PRIMARY KEY (ReturnNo)
);

CREATE TABLE withdrawalreturndetail (
  ReturnDetailID INT         NOT NULL AUTO_INCREMENT,
  ReturnNo      VARCHAR(45),
  WithdrawalID  INT,
  Quantity      DOUBLE       NOT NULL DEFAULT 0,
  PRIMARY KEY (ReturnDetailID)
);

CREATE TABLE usergrouprights (
  GroupCode     VARCHAR(15)  NOT NULL,
  RightName     VARCHAR(100) NOT NULL,
  PRIMARY KEY (GroupCode, RightName)
);

INSERT INTO area (AreaCode, AreaName, Status) VALUES ('03', 'Main Area', 'A');
INSERT INTO site (SiteCode, SiteName, AreaCode, CompanyName, Address1, Address2, TelephoneNo, CounterCopy, ReturnCopy, Status)
  VALUES ('01', 'Main Site', '03', 'Northwind by Acme', 'Main Street', '', '', 1, 1, 'A');
INSERT INTO series (SeriesCode, SeriesDesc, SeriesLength, LastSeries) VALUES
  ('I-', 'Item', 5, 0), ('C-', 'Customer', 4, 0), ('DR', 'Delivery Receipt', 6, 0),
  ('IS', 'Issuance', 6, 0), ('ADJ', 'Adjustment', 6, 0), ('RR', 'Receiving Report', 6, 0),
  ('RT', 'Return', 6, 0), ('TF', 'Transfer', 6, 0), ('S-', 'Supplier', 4, 0);
INSERT INTO transactiontype (TypeCode, TypeDesc, SeriesCode, Receiving, Withdrawal, Status) VALUES
  ('DR', 'Delivery Receipt', 'DR', 0, 1, 'A'), ('IS', 'Issuance', 'IS', 0, 1, 'A'),
  ('ADJ', 'Inventory Adjustment', 'ADJ', 1, 1, 'A'), ('RR', 'Receiving Report', 'RR', 1, 0, 'A');
INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Cost, Status, SeriesCode) VALUES
  ('DISCOUNT', 'Discount', 0, 0, 'A', 'I-'), ('MEMO', 'Memo', 0, 0, 'A', 'I-');
INSERT INTO customer (CustomerCode, CustomerName, Type, AreaCode, Status) VALUES
  ('C-0000', 'Walk-in', 'C', '03', 'A'), ('01', 'Main Site', 'C', '03', 'A');
INSERT INTO supplier (SupplierCode, SupplierName, Status) VALUES ('01', 'Main Site', 'A');
INSERT INTO terms (TermCode, TermDesc, NumberOfDays, ReferenceDate, Status) VALUES ('CASH', 'Cash', 0, 'D', 'A');
INSERT INTO usergroup (GroupCode, GroupDesc, Status) VALUES ('ADMIN', 'Administrators', 'A');
INSERT INTO user (UserCode, Password, LastName, FirstName, AreaCode, GroupCode, Status)
  VALUES ('admin', 'admin123', 'Administrator', 'System', '03', 'ADMIN', 'A');
INSERT INTO usergrouprights (GroupCode, RightName)
  SELECT 'ADMIN', CONCAT(t.Title, a.Action)
    FROM (SELECT 'Item' Title UNION SELECT 'Item Group' UNION SELECT 'Unit of Measure' UNION SELECT 'Price Updating'
          UNION SELECT 'Supplier' UNION SELECT 'Item Type' UNION SELECT 'Customer' UNION SELECT 'Sales Agent'
          UNION SELECT 'Site' UNION SELECT 'Terms' UNION SELECT 'User Account' UNION SELECT 'Access Group'
          UNION SELECT 'Series' UNION SELECT 'Transaction Type' UNION SELECT 'Receiving Report' UNION SELECT 'Sales'
          UNION SELECT 'Return' UNION SELECT 'Issue' UNION SELECT 'Inventory Adjustment' UNION SELECT 'Transfer'
          UNION SELECT 'Receiving' UNION SELECT 'Inventory' UNION SELECT 'Deliveries' UNION SELECT 'Returns'
          UNION SELECT 'Actual Cost' UNION SELECT 'Item Movement') t
    JOIN (SELECT ' - View' Action UNION SELECT ' - Add' UNION SELECT ' - Edit' UNION SELECT ' - Edit Approved'
          UNION SELECT ' - Delete' UNION SELECT ' - Approve' UNION SELECT ' - Verify' UNION SELECT ' - Print') a;
INSERT INTO usergrouprights (GroupCode, RightName) VALUES ('ADMIN', 'Item - View Cost');
