// Stand-in for the ad SDK's ad request (obfuscated name f) and its builder f.a_2. Ads are not
// rebuilt: a request carries nothing.
package c.c.b.b.a;

public class f {

    public f(a_2 builder) {
    }

    public static class a_2 {
    }
}
