/*
 * Callback interface whose single method receives a non-null string value.
 */
package app.chart.render;

import org.jetbrains.annotations.NotNull;

public interface EventCallback {
    void onEvent(@NotNull String value);
}
