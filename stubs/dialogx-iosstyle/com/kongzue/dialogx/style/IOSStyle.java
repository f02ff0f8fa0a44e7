// Stand-in for DialogX's iOS style, a separate artifact that no registry here serves. The app only
// hands it to CustomDialog.setStyle, and CustomDialog draws the app's own layout, so it keeps
// DialogX core's Material look for everything else.
package com.kongzue.dialogx.style;

public class IOSStyle extends MaterialStyle {
    public static IOSStyle style() {
        return new IOSStyle();
    }
}
