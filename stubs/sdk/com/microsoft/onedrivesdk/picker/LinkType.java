// Stand-in for the OneDrive picker SDK (com.microsoft.onedrivesdk.picker, not served): LinkType.
package com.microsoft.onedrivesdk.picker;

/** The kind of link the picker returns; its name() travels as the "linkType" extra. */
public enum LinkType {
    DownloadLink,
    WebViewLink
}
