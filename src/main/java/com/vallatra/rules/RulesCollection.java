/*
 * A DataServiceUsageRule that also holds other such rules, which can be added, removed or listed.
 */
package com.vallatra.rules;

import java.util.Collection;

public interface RulesCollection
    extends DataServiceUsageRule
{
    public void addRule(DataServiceUsageRule rule);

    public void removeRule(DataServiceUsageRule rule);

    public Collection getRules();
}
