// Stand-in for the one-tap carrier login SDK (shrunk as d.d.a): the SDK init result callback (code, message).
package d.d.a.f;

public interface d_2 {
    void a(int code, String message);
}
