/*
 * Holds one specification attribute: its name, a data type string and a list of option values.
 * ProductDetailResult.getInfos joins the non-empty option names of values into one row labelled
 * with attribute_name.
 */
package com.jalsalia.sdk.middleware.newmodel.productdetail.entity;

import com.prisavia.jalsalia.api.model.product.DetailSpecPropsValueModel;
import java.util.ArrayList;

public class DetailSpecPropsModel
{
    private String attribute_name;

    private String data_type;

    /**
     * Iterated by getInfos without a null check, so it must be non-null, with non-null elements,
     * whenever this model sits in attr_spec_props.
     */
    private ArrayList<DetailSpecPropsValueModel> values;

    public String getAttribute_name()
    {
        return attribute_name;
    }

    public void setAttribute_name(String attribute_name)
    {
        this.attribute_name = attribute_name;
    }

    public String getData_type()
    {
        return data_type;
    }

    public void setData_type(String data_type)
    {
        this.data_type = data_type;
    }

    public ArrayList<DetailSpecPropsValueModel> getValues()
    {
        return values;
    }

    public void setValues(ArrayList<DetailSpecPropsValueModel> values)
    {
        this.values = values;
    }

}
