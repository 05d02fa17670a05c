// Stand-in for the Mono runtime's binding of GuideListenerImplementor's n_* natives: each call is handed to the
// host stand-in mono.android.Runtime, which passes it to the managed side.
package mono.jp.calralio.mapfan.smartdk.android.route;

import mono.android.Runtime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(GuideListenerImplementor.class)
public class ShadowGuideListenerImplementor {
	@RealObject
	GuideListenerImplementor peer;

	@Implementation
	protected void n_onGuideEvent(jp.calralio.mapfan.smartdk.android.route.Guide.GuideEvent p0, jp.calralio.mapfan.smartdk.android.route.GuideInfo p1, java.util.ArrayList p2) {
		Runtime.invoke(peer, "n_onGuideEvent", p0, p1, p2);
	}

	@Implementation
	protected void n_onRequireOrbisVoice(java.util.ArrayList p0) {
		Runtime.invoke(peer, "n_onRequireOrbisVoice", p0);
	}
}
