package com.qualerex.cloudroomvideosdk;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A listener of any callback interface that records each call it gets, in order. */
final class CallRecorder<T> {
	final T listener;
	final List<String> names = new ArrayList<>();
	final List<Object[]> args = new ArrayList<>();

	private CallRecorder(Class<T> type) {
		// A dynamic proxy records any listener interface without a hand-written implementation.
		listener = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
			// Object methods are answered here, so the proxy compares by identity and is never
			// recorded for them.
			switch (m.getName()) {
				case "equals": return proxy == a[0];
				case "hashCode": return System.identityHashCode(proxy);
				case "toString": return "CallRecorder";
			}
			names.add(m.getName());
			// Calls without arguments arrive as a null array; an empty one keeps args aligned with
			// names.
			args.add(a == null ? new Object[0] : a);
			// Returning null suits void or object results only; a primitive return type would fail
			// on unboxing.
			return null;
		}));
	}

	static <T> CallRecorder<T> of(Class<T> type) {
		return new CallRecorder<>(type);
	}

	/** The arguments of the last call of that name, or null when there was none. */
	Object[] last(String name) {
		int i = names.lastIndexOf(name);
		return i < 0 ? null : args.get(i);
	}

	/** The arguments of the first call of that name, or null when there was none. */
	Object[] first(String name) {
		int i = names.indexOf(name);
		return i < 0 ? null : args.get(i);
	}

	int count(String name) {
		return (int) names.stream().filter(name::equals).count();
	}

	@Override
	public String toString() {
		return names + " " + Arrays.deepToString(args.toArray());
	}
}
