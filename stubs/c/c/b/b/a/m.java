// Stand-in for the ad SDK's load error (obfuscated name m); b is its message. The stand-in's
// loads never fail.
package c.c.b.b.a;

public class m {

    public String b;
}
