// Small replacement for cwac-pager's PageDescriptor, written from this app's calls (MainActivity).
package com.commonsware.cwac.pager;

import android.os.Parcelable;

public interface PageDescriptor extends Parcelable {
    String getFragmentTag();

    String getTitle();
}
