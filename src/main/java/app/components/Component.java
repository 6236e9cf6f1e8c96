package app.components;

/** The type components are provided as. */
public interface Component {
}
