// The R class the Android build generates for androidx.customview.poolingcontainer from its R.txt (Maven does not), with distinct ids.
package androidx.customview.poolingcontainer;

public final class R {
	public static final class id {
		public static int is_pooling_container_tag = 0x7f0c0001;
		public static int pooling_container_listener_holder_tag = 0x7f0c0002;
	}
}
