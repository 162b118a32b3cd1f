/*
 * Holds a mutable bank amount; removeBankomat subtracts without a floor, so 100 minus 150 leaves
 * -50.
 */
package net.talroren.manager;

public class ScroogeManager {
    private double bankomat;

    public ScroogeManager(double bankomat) {
        this.bankomat = bankomat;
    }


    public void removeBankomat(double moneys) {
        setBankomat(getBankomat() - moneys);
    }

    public double getBankomat() {
        return bankomat;
    }

    public void setBankomat(double bankomat) {
        this.bankomat = bankomat;
    }
}
