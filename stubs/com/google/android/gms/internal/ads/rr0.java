/* Stand-in for a type of the ads SDK internals that l11 and oo0 use (not served): called members only. */
package com.google.android.gms.internal.ads;

/** The settings that an oo0 builder starts from. */
public class rr0 {
    public int i;
    public int j;
    public boolean k;
    public i63<String> l;
    public i63<String> m;
    public i63<String> q;
    public i63<String> r;
    public int s;
    public m63<sj0, qq0> w;
    public t63<Integer> x;
}
