package util;

import com.cyrevo.PointBlank.CompanionApp.R;

/** The attribute sets the app's custom views read (res/values/attrs.xml). */
public final class ChatViewAttrs {
    public static final int[] ChatViewLayout = new int[0];
    public static final int[] circularProgress = R.styleable.CircularProgressLayout;
    public static final int[] skullProgress = R.styleable.SkullHeadProgressLayout;
    public static final int[] soldierInfo = R.styleable.SoldierInfoLayout;
}
