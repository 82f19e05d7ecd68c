// Stand-in for a library fragment the app names but that no served package has; no job runs it.
package model;

public class Entry {
    public int count;
    public boolean enabled;
}
