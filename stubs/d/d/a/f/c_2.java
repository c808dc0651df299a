// Stand-in for the one-tap carrier login SDK (shrunk as d.d.a): the phone-number pre-fetch result callback (code, message).
package d.d.a.f;

public interface c_2 {
    void a(int code, String message);
}
