/*
 * Wraps the Vault Economy service for one player, looked up once at construction. When no provider
 * is registered, every method degrades: has returns false, the balance reads 0.0 and changes do
 * nothing.
 */
package net.talroren.manager.impl;

import java.util.Objects;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class Money {

    private final Player player;
    private final Economy economy;

    public Money(Player player) {
        this.player = Objects.requireNonNull(player, "Player cannot be null");
        this.economy = setupEconomy();
    }

    private Economy setupEconomy() {
        RegisteredServiceProvider<Economy> rsp = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
        return rsp != null ? rsp.getProvider() : null;
    }

    public Player getPlayer() {
        return player;
    }

    public Economy getEconomy() {
        return economy;
    }

    public boolean has(double amount) {
        return economy != null && economy.has(player, amount);
    }

    public double getBalance() {
        return economy != null ? economy.getBalance(player) : 0.0;
    }

    public void setBalance(double amount) {
        // Replaces the balance by withdrawing all of it and then depositing the new amount, e.g.
        // going from 40 to 100 withdraws 40 then deposits 100.
        if (economy != null) {
            takeBalance(getBalance());
            giveBalance(amount);
        }
    }

    public void giveBalance(double amount) {
        if (economy != null) {
            economy.depositPlayer(player, amount);
        }
    }

    public void takeBalance(double amount) {
        if (economy != null) {
            economy.withdrawPlayer(player, amount);
        }
    }
}
