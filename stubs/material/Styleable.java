// Stand-in for a library fragment the app names but that no served package has; no job runs it.
package material;

// Material's calendar item attributes
public final class Styleable {
    public static final int[] MaterialCalendarItem = new int[0];
}
