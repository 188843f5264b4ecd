// Stand-in for the two-argument function type the install-referrer library's callback uses.
package b.b.a;

public interface c_2<P1, P2, R> {

    R a(P1 p1, P2 p2);
}
