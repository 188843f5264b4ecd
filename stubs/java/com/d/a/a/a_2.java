// Stand-in for the install-referrer library's referrer details.
package com.d.a.a;

public interface a_2 {

    String a();

    String b();
}
