package net.sydevia.sydevia.business.data.bean;

/**
 * A problem type the user can pick when contacting service.
 */
public class ProblemBean {
    private String problem_name;
    private String title;

    public String getProblem_name() {
        return problem_name;
    }

    public String getTitle() {
        return title;
    }
}
