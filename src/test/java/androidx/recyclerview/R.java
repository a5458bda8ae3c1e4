// The R class the Android build generates for androidx.recyclerview from its R.txt (Maven does not), with distinct ids.
package androidx.recyclerview;

public final class R {
	public static final class attr {
		public static int fastScrollEnabled = 0x7f010000;
		public static int fastScrollHorizontalThumbDrawable = 0x7f010001;
		public static int fastScrollHorizontalTrackDrawable = 0x7f010002;
		public static int fastScrollVerticalThumbDrawable = 0x7f010003;
		public static int fastScrollVerticalTrackDrawable = 0x7f010004;
		public static int layoutManager = 0x7f010005;
		public static int recyclerViewStyle = 0x7f010006;
		public static int reverseLayout = 0x7f010007;
		public static int spanCount = 0x7f010008;
		public static int stackFromEnd = 0x7f010009;
	}
	public static final class styleable {
		public static int[] RecyclerView = {0x10100eb, 0x10100f1, 0x10100c4, 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010007, 0x7f010008, 0x7f010009};
		public static int RecyclerView_android_clipToPadding = 0;
		public static int RecyclerView_android_descendantFocusability = 1;
		public static int RecyclerView_android_orientation = 2;
		public static int RecyclerView_fastScrollEnabled = 3;
		public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
		public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
		public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
		public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
		public static int RecyclerView_layoutManager = 8;
		public static int RecyclerView_reverseLayout = 9;
		public static int RecyclerView_spanCount = 10;
		public static int RecyclerView_stackFromEnd = 11;
	}
}
