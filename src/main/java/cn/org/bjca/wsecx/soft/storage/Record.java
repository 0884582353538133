/*
 * Holds one table row: an id that stays -1 until read from the database, a type string and a blob.
 */
package cn.org.bjca.wsecx.soft.storage;

public class Record
{
  private int recordId = -1;
  private String type = "0";
  private byte[] record = null;


  public Record(String type, byte[] record) {
    this.type = type;
    // The constructor copies the bytes, but setRecord stores the given array and getRecord returns
    // the internal array without copying.
    this.record = new byte[record.length];
    System.arraycopy(record, 0, this.record, 0, record.length);
  }

  public Record(int recordId, String type, byte[] record)
  {
    this(type, record);
    this.recordId = recordId;
  }

  public int getRecordId() {
    return this.recordId;
  }

  public String getType() {
    return this.type;
  }

  public byte[] getRecord() {
    return this.record;
  }

  public void setRecord(byte[] record) {
    this.record = record;
  }
}
