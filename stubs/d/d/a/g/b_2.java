// Stand-in for the one-tap carrier login SDK (shrunk as d.d.a): the look of its authorisation page,
// built by b_3 (the shrunk setters the app calls). The page is never shown here (see d.d.a.a), so
// only the custom views and their click listener are kept.
package d.d.a.g;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import d.d.a.f.h_2;

public class b_2 {
    public final List<View> customViews = new ArrayList<>();
    public final List<h_2> customViewListeners = new ArrayList<>();

    public static class b_3 {
        private final b_2 config = new b_2();

        /** addCustomView(view, ..., click listener) */
        public void I1(View view, boolean a, boolean b, h_2 listener) {
            config.customViews.add(view);
            config.customViewListeners.add(listener);
        }

        /** build */
        public b_2 J1() {
            return config;
        }

        public void K1(String enterAnim, String exitAnim) {}
        public void L1(int baseColor, int linkColor) {}
        public void M1(String name, String url) {}
        public void N1(String name, String url) {}
        public void O1(Drawable d) {}
        public void P1(float dim) {}
        public void Q1(Drawable d) {}
        public void R1(int v) {}
        public void S1(int v) {}
        public void T1(int v) {}
        public void U1(Drawable d) {}
        public void V1(int v) {}
        public void W1(int v) {}
        public void X1(int v) {}
        public void Y1(int v) {}
        public void Z1(int v) {}
        public void a2(Drawable d) {}
        public void b2(String s) {}
        public void c2(int v) {}
        public void d2(boolean b) {}
        public void e2(int v) {}
        public void f2(boolean b) {}
        public void g2(int v) {}
        public void h2(boolean b) {}
        public void i2(boolean b) {}
        public void j2(String a, String b, String c, String d, String e) {}
        public void k2(int v) {}
        public void l2(int v) {}
        public void m2(int color) {}
        public void n2(int v) {}
        public void o2(Drawable d) {}
    }
}
