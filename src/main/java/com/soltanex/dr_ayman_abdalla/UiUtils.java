package com.soltanex.dr_ayman_abdalla;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class UiUtils {
    public static final void setVisible(View $this$isVisible, boolean visible) {
        Intrinsics.checkParameterIsNotNull($this$isVisible, "$this$isVisible");
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden view takes no layout space.
        $this$isVisible.setVisibility(visible ? 0 : 8);
    }

    public static final void copyToClipboard(Context $this$copyToClipboard, String text) {
        Intrinsics.checkParameterIsNotNull($this$copyToClipboard, "$this$copyToClipboard");
        Intrinsics.checkParameterIsNotNull(text, "text");
        ClipboardManager clipboard = ContextCompat.getSystemService($this$copyToClipboard, ClipboardManager.class);
        // If no clipboard service is returned, the copy is skipped without any error.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("Plaintext", text));
        }
    }

    // Bit 1 of the mask means longDelay was omitted and defaults to false
    public static void showToast$default(Context context, String str, boolean z, int i, Object obj) {
        if ((i & 2) != 0) {
            z = false;
        }
        showToast(context, str, z);
    }

    public static final void showToast(Context $this$showToast, String message, boolean longDelay) {
        Intrinsics.checkParameterIsNotNull($this$showToast, "$this$showToast");
        Intrinsics.checkParameterIsNotNull(message, "message");
        // 1 and 0 are Toast.LENGTH_LONG and Toast.LENGTH_SHORT.
        Toast.makeText($this$showToast, message, longDelay ? 1 : 0).show();
    }
}
