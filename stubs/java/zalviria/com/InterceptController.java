// Stand-in for the InterceptController of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): the survey invitation for one survey id; its state stays null until the survey server answers, which it can't here.
package zalviria.com;

public class InterceptController {

    final String id;
    State state;

    InterceptController(String id) {
        this.id = id;
    }

    static class State {
        int preSurvey;
        int postSurvey;
        String dialogMessage;
        String dialogOk;
        boolean hideHost;
    }
}
