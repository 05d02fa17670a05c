/*
 * Read-only holder of an annotation's text, integer id and Location, exposed through getters.
 */
package jp.calralio.mapfan.smartdk.android.map;

public class Annotation
{
	private String annotation;
    private int id;
    private Location location;
    
    /** @hide */
    public String getAnnotation() { return annotation; }
    
    /** @hide */
    public int getId() { return id; }
    
    /** @hide */
    public Location getLocation() { return location; }
}
