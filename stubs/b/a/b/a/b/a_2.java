package b.a.b.a.b;

/** Stand-in for the ads SDK's wrapped object (not served here; no ad is ever served). */
public interface a_2 {
}
