// Out of the build (pom.xml excludes *.unbuilt.java): library-only members moved verbatim from MultiCallbackAdapter.java.
package unnamed;

final class MultiCallbackAdapter {
    /**
     * Casts the target to a BottomSheetDragHandleView and returns whatever its c() call returns.
     */
    @Override
    public boolean accept(View view) {
        BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView) this.target;
        int i = BottomSheetDragHandleView.m;
        return bottomSheetDragHandleView.c();
    }

    /**
     * Returns true only when ViewSupport.performReceiveContent hands back null for the built
     * content; a failed permission request returns false before any content is built.
     */
    public boolean onCommitContent(ActionProviderCallback actionProviderCallback, int i, Bundle bundle) {
        ContentInfoBuilder h;
        AppCompatEditText appCompatEditText = (AppCompatEditText) this.target;
        // The permission request runs only on API 25 and above and only when bit 1 of the flags is
        // set; in that case the InputContentInfo is also attached to the extras.
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            Object obj = actionProviderCallback.payload;
            try {
                ((InputContentPayload) obj).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) ((InputContentPayload) obj).unwrap();
            // The extras are copied into a new Bundle rather than written into the caller's one,
            // and a null bundle gets a fresh empty Bundle, so putParcelable never touches what the
            // caller passed.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        Object obj2 = actionProviderCallback.payload;
        ClipData clipData = new ClipData(((InputContentPayload) obj2).getDescription(), new ClipData.Item(((InputContentPayload) obj2).getContentUri()));
        // On API 31 and above a ShopSession is the builder; below that, a ContentInfoBuilderCompat
        // is filled directly. Both get the same clip and source 2, then the same link URI and
        // extras.
        if (Build.VERSION.SDK_INT >= 31) {
            h = new ShopSession(clipData, 2);
        } else {
            ContentInfoBuilderCompat contentInfoBuilderCompat = new ContentInfoBuilderCompat();
            contentInfoBuilderCompat.clip = clipData;
            contentInfoBuilderCompat.source = 2;
            h = contentInfoBuilderCompat;
        }
        h.setLinkUri(((InputContentPayload) obj2).getLinkUri());
        h.setExtras(bundle);
        return ViewSupport.performReceiveContent(appCompatEditText, h.build()) == null;
    }

    /**
     * Forwards the cancel straight to the target cast as CancelTarget.
     */
    @Override
    public void onCancel() {
        ((CancelTarget) this.target).cancel();
    }

    @Override
    public void onTouchExplorationStateChanged(boolean z) {
        // Kind 1 updates a dropdown popup's end icon, and every other kind updates a SearchBar,
        // making it focusable in touch mode exactly while touch exploration is on.
        switch (this.kind) {
            case 1:
                DropdownPopup dropdownPopup = (DropdownPopup) this.target;
                TextView textView = dropdownPopup.inputView;
                // The end icon is changed only when an input view exists and its input type is 0.
                // It then gets accessibility importance 2 while touch exploration is on and 1
                // otherwise.
                if (textView != null && textView.getInputType() == 0) {
                    CheckableImageButton checkableImageButton = dropdownPopup.endIconView;
                    int i2 = 1;
                    if (z) {
                        i2 = 2;
                    }
                    WeakHashMap weakHashMap = ViewSupport.viewMap;
                    ViewAccessibilityHelper.setImportantForAccessibility(checkableImageButton, i2);
                    return;
                }
                return;
            default:
                View view = (SearchBar) this.target;
                int i = SearchBar.j0;
                view.setFocusableInTouchMode(z);
                return;
        }
    }

}
