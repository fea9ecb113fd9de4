/*
 * A saved or newly made code that can be passed between screens as a Parcelable. Its constructors
 * chain down to the four-argument one, which sets every field except the id; the parcel
 * constructor then sets the id itself.
 */
package app.qrcode.scanner.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.data.store.StoredRecord;

/**
 * One row of the CODES table: the code's content, its type (1 a QR code, 2 a barcode), the path
 * of its image and, as the record's timestamp, when it was made.
 */
public class ScanResult extends StoredRecord {
    /**
     * Zero until the row is read back from the database; after that it is the key that delete
     * matches on.
     */
    public long id;
    public String content;
    public int type;
    public String imagePath;

    /**
     * Stamps the result with the current time in milliseconds and leaves the image path null.
     */
    public ScanResult(String content, int type) {
        this(content, type, System.currentTimeMillis());
    }

    public ScanResult(String content, int type, long time) {
        this(content, type, null, time);
    }

    public ScanResult(String content, int type, String imagePath, long time) {
        this.content = content;
        this.type = type;
        this.imagePath = imagePath;
        this.timestamp = time;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: content, type, image path,
     * timestamp, then id. Changing one order without the other scrambles the values.
     */
    protected ScanResult(Parcel in) {
        this(in.readString(), in.readInt(), in.readString(), in.readLong());
        id = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeString(imagePath);
        dest.writeLong(timestamp);
        dest.writeLong(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ScanResult> CREATOR = new Parcelable.Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            return new ScanResult(in);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };
}
