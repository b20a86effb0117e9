/*
 * Stores the given amount times 100; for example, 2.5 becomes 250.0.
 */
package app.dashboard;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public final class AmountInCents {
    public final double cents;

    public AmountInCents(@NotNull Date date, double d) {
        this.cents = d * 100;
    }
}
