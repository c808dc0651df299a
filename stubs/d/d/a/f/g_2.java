// Stand-in for the one-tap carrier login SDK (shrunk as d.d.a): the authorisation page result callback (code, message).
package d.d.a.f;

public interface g_2 {
    void a(int code, String message);
}
