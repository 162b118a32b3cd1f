package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

/** Stand-in for Vault's Economy: the balance calls Money makes. */
public interface Economy {
    boolean has(Player player, double amount);

    double getBalance(Player player);

    void depositPlayer(Player player, double amount);

    void withdrawPlayer(Player player, double amount);
}
