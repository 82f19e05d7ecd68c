// Stand-in for a library fragment the app names but that no served package has; no job runs it.
package app.music;

// Material's fixed corner size
public class AbsoluteCornerSize {
    public final float size;

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }
}
