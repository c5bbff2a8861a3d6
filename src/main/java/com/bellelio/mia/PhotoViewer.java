package com.bellelio.mia;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.constants.Constants;

/**
 * Shows the image of the Constants.KEY_IMAGE_URL extra full-screen, with a close button.
 */
public class PhotoViewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);
        SimpleDraweeView photo = findViewById(R.id.iv_photo_viewer);
        String imageUrl = getIntent().getStringExtra(Constants.KEY_IMAGE_URL);
        if (imageUrl != null)
            photo.setImageURI(imageUrl);
        findViewById(R.id.ib_photo_viewer_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
