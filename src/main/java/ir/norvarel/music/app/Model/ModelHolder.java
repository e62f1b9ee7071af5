/*
 * Holds one basket list for the whole process: every getBasket call returns the same mutable list,
 * so a change made anywhere is seen everywhere.
 */
package ir.norvarel.music.app.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide basket.
 */
public class ModelHolder {
    private static final ModelHolder instance = new ModelHolder();
    private final List<BasketModel> basket = new ArrayList<>();

    public static ModelHolder getInstance() {
        return instance;
    }

    public List<BasketModel> getBasket() {
        return basket;
    }
}
