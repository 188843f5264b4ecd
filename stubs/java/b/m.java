// Stand-in for the unit type the install-referrer library's callback returns.
package b;

public class m {
}
