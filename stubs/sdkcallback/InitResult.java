/* Stand-in for the ad SDK start-up (not rebuilt here): it reports back at once. */
package sdkcallback;

public class InitResult {
}
