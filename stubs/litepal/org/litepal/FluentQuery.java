/*
 * Stand-in for LitePal's query object (see LitePal.java): the conditions given to LitePal.where,
 * a where-clause first and then its arguments, applied to the model class's table.
 */
package org.litepal;

import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, conditions, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> models = LitePal.query(modelClass, conditions, "1");
        return models.isEmpty() ? null : models.get(0);
    }

    public <T> T findLast(Class<T> modelClass) {
        List<T> models = find(modelClass);
        return models.isEmpty() ? null : models.get(models.size() - 1);
    }
}
