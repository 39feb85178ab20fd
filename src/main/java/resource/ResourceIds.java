/*
 * Three int constants; as static final primitives with constant values they are copied into the
 * classes that read them at compile time, so a changed value needs those classes rebuilt.
 */
package resource;

public abstract class ResourceIds {

    public static final int primaryId = 2131755029;

    public static final int secondaryId = 2131755421;

    public static final int tertiaryId = 2131755433;

}
