/*
 * Parcelable base type that gives its subclasses a public timestamp field.
 */
package app.data.store;

import android.os.Parcelable;

public abstract class StoredRecord implements Parcelable {
    public long timestamp;
}
