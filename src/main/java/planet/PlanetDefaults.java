package planet;

import model.Planet;

/**
 * Holds the default planet.
 */
public abstract class PlanetDefaults {
    /**
     * Static final, so it is set once when the class loads.
     */
    public static final Planet DEFAULT_PLANET = Planet.COOL_PLANET;
}
