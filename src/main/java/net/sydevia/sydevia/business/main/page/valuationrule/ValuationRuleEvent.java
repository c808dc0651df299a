/*
 * Event-bus payload holding one string, which the rule page adopts as its city name.
 */
package net.sydevia.sydevia.business.main.page.valuationrule;

public class ValuationRuleEvent {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
