/*
 * Carries one brochure record as plain strings: ids, title, thumbnail, brochure and PDF values,
 * status, and the added and edited dates. Each value is read and written through its own accessor,
 * with no checks or conversion. BroucherAdapter reads only the thumbnail from it.
 */
package com.company.hitachi.BE;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java computes one from the class shape.
 * Adding, removing or retyping a field changes that value, and copies serialized earlier no longer
 * read back.
 */
public class BroucherBE implements Serializable {
    /**
     * Dates are kept as the raw text given to the setter; nothing here parses or orders them.
     */
    private String date_added;
    private String date_edited;

    private String thumbnail;

    private String product_brochures;

    private String product_id;

    private String brochures_id;

    private String brochures_title;
    private String product_brochures_pdf;

    private String status;

    public String getBrochures_title() {
        return brochures_title;
    }

    public void setBrochures_title(String brochures_title) {
        this.brochures_title = brochures_title;
    }

    public String getProduct_brochures_pdf() {
        return product_brochures_pdf;
    }

    public void setProduct_brochures_pdf(String product_brochures_pdf) {
        this.product_brochures_pdf = product_brochures_pdf;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public String getBrochures_id ()
    {
        return brochures_id;
    }

    public void setBrochures_id (String brochures_id)
    {
        this.brochures_id = brochures_id;
    }

    public String getProduct_id ()
    {
        return product_id;
    }

    public void setProduct_id (String product_id)
    {
        this.product_id = product_id;
    }

    public String getProduct_brochures ()
    {
        return product_brochures;
    }

    public void setProduct_brochures (String product_brochures)
    {
        this.product_brochures = product_brochures;
    }

    public String getThumbnail ()
    {
        return thumbnail;
    }

    public void setThumbnail (String thumbnail)
    {
        this.thumbnail = thumbnail;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public String getDate_edited() {
        return date_edited;
    }

    public void setDate_edited(String date_edited) {
        this.date_edited = date_edited;
    }
}
