INSERT INTO site (SiteCode, SiteName, AreaCode, Status) VALUES ('02', 'Branch', '03', 'A');
INSERT INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc) VALUES ('PC', 'Piece');
INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Cost, SeriesCode) VALUES ('PIPE', 'Pipes', 1, 0, 'I-'), ('FIT', 'Fittings', 1, 0, 'I-');
INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, ItemGroupCode, BuyUnit, UseUnit, Minimum, SellingPrice) VALUES
  ('I-00001', 'Pipe A', '1/2', 'PIPE', 'PC', 'PC', 5, 9), ('I-00002', 'Elbow', '1/2', 'FIT', 'PC', 'PC', 0, 4),
  ('I-00003', 'Pipe B', '3/4', 'PIPE', 'PC', 'PC', 0, 6);
INSERT INTO supplier (SupplierCode, SupplierName) VALUES ('S-01', 'Acme Steel');
INSERT INTO customer (CustomerCode, CustomerName, AreaCode) VALUES ('C-0001', 'Bob Hardware', '03');
INSERT INTO receivingsummary (ReceivingNo, ReceiptNo, DocumentDate, ActualReceivedDate, Status, TypeCode, SiteCode, SupplierCode, PreparedBy) VALUES
  ('RR01-000001', 'INV-100', '2024-01-10', '2024-01-10', 'A', 'RR', '01', 'S-01', 'admin'),
  ('RR01-000002', 'INV-101', '2024-02-10', '2024-02-10', 'A', 'RR', '01', 'S-01', 'admin'),
  ('RR02-000001', 'INV-102', '2024-02-15', '2024-02-15', 'A', 'RR', '02', 'S-01', 'admin'),
  ('RR01-000003', 'INV-103', '2024-02-20', '2024-02-20', 'N', 'RR', '01', 'S-01', 'admin');
INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, Price, Amount) VALUES
  ('RR01-000001', 'I-00001', 10, 5, 50), ('RR01-000001', 'I-00002', 4, 2.5, 10), ('RR01-000002', 'I-00001', 10, 7, 70),
  ('RR02-000001', 'I-00003', 5, 3, 15), ('RR01-000003', 'I-00001', 100, 1, 100);
INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, DocumentNo, DocumentDate, DeliveryDate, TypeCode, Status, TermCode, CustomerCode, Remarks, PreparedBy) VALUES
  ('DR01-000001', '01', 'WS-1', '2024-01-20', '2024-01-20', 'DR', 'A', 'CASH', 'C-0001', 'Bob Hardware', 'admin'),
  ('DR01-000002', '01', 'WS-2', '2024-02-12', '2024-02-12', 'DR', 'N', 'CASH', 'C-0001', 'Bob Hardware', 'admin'),
  ('DR02-000001', '02', 'WS-3', '2024-02-18', '2024-02-18', 'DR', 'A', 'CASH', 'C-0001', 'Bob Hardware', 'admin'),
  ('ADJ01-000001', '01', 'ADJ-1', '2024-02-11', '2024-02-11', 'ADJ', 'N', NULL, '01', 'count', 'admin');
INSERT INTO withdrawal (WithdrawalID, WithdrawalNo, ItemCode, Seq, ReleasedQuantity, Price, Percentage1, Direct1, Amount) VALUES
  (1, 'DR01-000001', 'I-00001', 1, 3, 20, 0.1, 0, 66), (2, 'DR01-000002', 'I-00002', 1, 1, 10, 0, 0, 10),
  (3, 'DR01-000002', 'I-00001', 2, 2, 20, 0, 1, 42), (4, 'DR02-000001', 'I-00003', 1, 2, 8, 0, 0, 16),
  (5, 'ADJ01-000001', 'I-00002', 1, 1, 0, 0, 0, 0);
INSERT INTO withdrawalreturn (ReturnNo, ReturnDate, CustomerCode, SiteCode, Remarks, PreparedBy, Status) VALUES
  ('RT01-000001', '2024-02-14', 'C-0001', '01', 'damaged', 'admin', 'A'),
  ('RT01-000002', '2024-02-16', 'C-0001', '01', 'pending', 'admin', 'N');
INSERT INTO withdrawalreturndetail (ReturnNo, WithdrawalID, Quantity) VALUES ('RT01-000001', 1, 1), ('RT01-000002', 3, 1);
INSERT INTO transfersummary (TransferNo, TransferDate, SiteCode1, SiteCode2, Remarks, PreparedBy) VALUES ('TR-000001', '2024-02-16', '01', '02', 'to branch', 'admin');
INSERT INTO transfer (TransferNo, ItemCode, Quantity) VALUES ('TR-000001', 'I-00001', 4);
INSERT INTO usergroup (GroupCode, GroupDesc) VALUES ('CLERK', 'Clerks');
INSERT INTO user (UserCode, Password, LastName, FirstName, AreaCode, GroupCode) VALUES ('clerk', 'clerk', 'Clerk', 'Test', '03', 'CLERK');
INSERT INTO usergrouprights (GroupCode, RightName) VALUES ('CLERK', 'Actual Cost - View');
