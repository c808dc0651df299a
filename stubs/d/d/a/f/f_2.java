// Stand-in for the one-tap carrier login SDK (shrunk as d.d.a): the one-tap token result callback (code, message).
package d.d.a.f;

public interface f_2 {
    void a(int code, String message);
}
