/*
 * Static color helpers: a solid ColorDrawable for an action bar, the status bar set from
 * GlobalVariable's stored theme color, and a ColorStateList that holds one color.
 */
package helper;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.ActionBar;

import com.velnolix.note.data.GlobalVariable;

/**
 * Paints the screens in the theme color.
 */
public class UiHelper {

    /**
     * The color is a packed ARGB int, such as the value from GlobalVariable.getThemeColor, and not
     * a resource id.
     */
    public static void applyActionBarColor(Activity activity, ActionBar actionBar, int color) {
        actionBar.setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * Paints the status bar with the stored theme color.
     */
    public static void applyTheme(Activity activity) {
        // The cast requires the app class to be GlobalVariable, and Window.setStatusBarColor
        // exists only from API 21 on.
        activity.getWindow().setStatusBarColor(((GlobalVariable) activity.getApplication()).getThemeColor());
    }

    public static ColorStateList getColorStateList(int color) {
        // The same color is returned for every view state.
        return ColorStateList.valueOf(color);
    }
}
