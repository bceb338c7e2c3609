/*
 * Keeps two invoice texts side by side, each wrapped in its own SingleInvoice, plus an int
 * selectInvoice stored exactly as given.
 */
package com.prisavia.jalsalia.model;

import java.io.Serializable;

public class PreferenceInvoice implements Serializable
{
    private SingleInvoice personInvoice;
    private SingleInvoice comInvoice;
    private int selectInvoice;

    public SingleInvoice getPersonInvoice()
    {
        return personInvoice;
    }

    public void setPersonInvoice(SingleInvoice personInvoice)
    {
        this.personInvoice = personInvoice;
    }

    public SingleInvoice getComInvoice()
    {
        return comInvoice;
    }

    public void setComInvoice(SingleInvoice comInvoice)
    {
        this.comInvoice = comInvoice;
    }

    public int getSelectInvoice()
    {
        return selectInvoice;
    }

    public void setSelectInvoice(int selectInvoice)
    {
        this.selectInvoice = selectInvoice;
    }

    /**
     * Static, so a SingleInvoice holds no reference to an enclosing PreferenceInvoice and can be
     * created and serialized on its own.
     */
    public static class SingleInvoice implements Serializable
    {
        private String invoiceText;

        public String getInvoiceText()
        {
            return invoiceText;
        }

        public void setInvoiceText(String invoiceText)
        {
            this.invoiceText = invoiceText;
        }
    }
}
