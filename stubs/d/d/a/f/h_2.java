// Stand-in for the one-tap carrier login SDK (shrunk as d.d.a): click on a custom view of its page.
package d.d.a.f;

import android.content.Context;
import android.view.View;

public interface h_2 {
    void a(Context context, View view);
}
