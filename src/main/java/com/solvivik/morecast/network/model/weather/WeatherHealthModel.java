/*
 * Stores health and pollen series as lists of Double: seven health lists and nine pollen lists.
 * Callers can pick one by position through getHealthWeatherWithIndex. Each list starts empty and
 * can be replaced wholesale by its setter. The getters hand out the stored list itself, so a
 * caller that adds or clears items changes this model.
 */
package com.solvivik.morecast.network.model.weather;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * model to hold all the data of allergy and disease information including details
 * 
 */
public class WeatherHealthModel implements Serializable {

    /**
     * Health lists; this declaration order matches indices 0 to 6 of getHealthWeatherWithIndex
     * when isHealth is true.
     */
    private List<Double> healthDyspnoeaList = new ArrayList<Double>();
    private List<Double> healthArthralgiaList = new ArrayList<Double>();
    private List<Double> healthBloodLowList = new ArrayList<Double>();
    private List<Double> healthBloodHighList = new ArrayList<Double>();
    private List<Double> healthInfarctionList = new ArrayList<Double>();
    private List<Double> healthMigraineList = new ArrayList<Double>();
    private List<Double> healthCirculationList = new ArrayList<Double>();

    /**
     * Pollen lists; this declaration order matches indices 0 to 8 of getHealthWeatherWithIndex
     * when isHealth is false.
     */
    private List<Double> pollenAlderList = new ArrayList<Double>();
    private List<Double> pollenAshList = new ArrayList<Double>();
    private List<Double> pollenBirchList = new ArrayList<Double>();
    private List<Double> pollenFungalList = new ArrayList<Double>();
    private List<Double> pollenGrassesList = new ArrayList<Double>();
    private List<Double> pollenHazelList = new ArrayList<Double>();
    private List<Double> pollenMugwortList = new ArrayList<Double>();
    private List<Double> pollenRagweedList = new ArrayList<Double>();
    private List<Double> pollenRyeList = new ArrayList<Double>();

    /**
     * Returns the stored reference, not a copy, and returns null if the setter was given null.
     */
    public List<Double> getHealthArthralgiaList() {
        return healthArthralgiaList;
    }

    public List<Double> getHealthBloodHighList() {
        return healthBloodHighList;
    }

    public List<Double> getHealthBloodLowList() {
        return healthBloodLowList;
    }

    public List<Double> getHealthCirculationList() {
        return healthCirculationList;
    }

    public List<Double> getHealthDyspnoeaList() {
        return healthDyspnoeaList;
    }

    public List<Double> getHealthInfarctionList() {
        return healthInfarctionList;
    }

    public List<Double> getHealthMigraineList() {
        return healthMigraineList;
    }

    /**
     * Maps an index to one list. With isHealth true, 0 is dyspnoea through 6 circulation; with
     * isHealth false, 0 is alder through 8 rye. For example, index 3 gives healthBloodHighList for
     * health and pollenFungalList for pollen. The method always returns one of these sixteen
     * fields and never throws for a bad index.
     */
    public List<Double> getHealthWeatherWithIndex(int index, boolean isHealth) {
        if (isHealth) {
            switch (index) {
                case 0:
                    return getHealthDyspnoeaList();

                case 1:
                    return getHealthArthralgiaList();

                case 2:
                    return getHealthBloodLowList();

                case 3:
                    return getHealthBloodHighList();

                case 4:
                    return getHealthInfarctionList();

                case 5:
                    return getHealthMigraineList();

                case 6:
                    return getHealthCirculationList();
            }
            // Any health index outside 0 to 6, such as -1 or 7, falls back to the dyspnoea list
            // instead of failing.
            return getHealthDyspnoeaList();
        } else {
            switch (index) {
                case 0:
                    return getPollenAlderList();

                case 1:
                    return getPollenAshList();

                case 2:
                    return getPollenBirchList();

                case 3:
                    return getPollenFungalList();

                case 4:
                    return getPollenGrassesList();

                case 5:
                    return getPollenHazelList();

                case 6:
                    return getPollenMugwortList();

                case 7:
                    return getPollenRagweedList();

                case 8:
                    return getPollenRyeList();
            }
            // Any pollen index outside 0 to 8, such as 9 or -1, falls back to the alder list.
            return getPollenAlderList();
        }
    }

    public List<Double> getPollenAlderList() {
        return pollenAlderList;
    }

    public List<Double> getPollenAshList() {
        return pollenAshList;
    }

    public List<Double> getPollenBirchList() {
        return pollenBirchList;
    }

    public List<Double> getPollenFungalList() {
        return pollenFungalList;
    }

    public List<Double> getPollenGrassesList() {
        return pollenGrassesList;
    }

    public List<Double> getPollenHazelList() {
        return pollenHazelList;
    }

    public List<Double> getPollenMugwortList() {
        return pollenMugwortList;
    }

    public List<Double> getPollenRagweedList() {
        return pollenRagweedList;
    }

    public List<Double> getPollenRyeList() {
        return pollenRyeList;
    }

    /**
     * Setters store the given reference without copying or null checks; a later
     * getHealthWeatherWithIndex call returns that same list.
     */
    public void setHealthArthralgiaList(List<Double> healthArthralgiaList) {
        this.healthArthralgiaList = healthArthralgiaList;
    }

    public void setHealthBloodHighList(List<Double> healthBloodHighList) {
        this.healthBloodHighList = healthBloodHighList;
    }

    public void setHealthBloodLowList(List<Double> healthBloodLowList) {
        this.healthBloodLowList = healthBloodLowList;
    }

    public void setHealthCirculationList(List<Double> healthCirculationList) {
        this.healthCirculationList = healthCirculationList;
    }

    public void setHealthDyspnoeaList(List<Double> healthDyspnoeaList) {
        this.healthDyspnoeaList = healthDyspnoeaList;
    }

    public void setHealthInfarctionList(List<Double> healthInfarctionList) {
        this.healthInfarctionList = healthInfarctionList;
    }

    public void setHealthMigraineList(List<Double> healthMigraineList) {
        this.healthMigraineList = healthMigraineList;
    }

    public void setPollenAlderList(List<Double> pollenAlderList) {
        this.pollenAlderList = pollenAlderList;
    }

    public void setPollenAshList(List<Double> pollenAshList) {
        this.pollenAshList = pollenAshList;
    }

    public void setPollenBirchList(List<Double> pollenBirchList) {
        this.pollenBirchList = pollenBirchList;
    }

    public void setPollenFungalList(List<Double> pollenFungalList) {
        this.pollenFungalList = pollenFungalList;
    }

    public void setPollenGrassesList(List<Double> pollenGrassesList) {
        this.pollenGrassesList = pollenGrassesList;
    }

    public void setPollenHazelList(List<Double> pollenHazelList) {
        this.pollenHazelList = pollenHazelList;
    }

    public void setPollenMugwortList(List<Double> pollenMugwortList) {
        this.pollenMugwortList = pollenMugwortList;
    }

    public void setPollenRagweedList(List<Double> pollenRagweedList) {
        this.pollenRagweedList = pollenRagweedList;
    }

    /**
     * Replacing this list changes what index 8 returns for pollen.
     */
    public void setPollenRyeList(List<Double> pollenRyeList) {
        this.pollenRyeList = pollenRyeList;
    }

}
