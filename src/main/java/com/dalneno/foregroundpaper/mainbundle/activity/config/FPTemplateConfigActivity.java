/*
 * Lets the user edit the files of one template folder as text. onCreate lists the plain files
 * under the root path from the intent, sorted by path. A tap loads one file into the edit box and
 * remembers it in openFile, and the save button writes the box back to that same file. Both the
 * read and the write use UTF-8 and show a toast on I/O failure.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Edits a template folder: lists its files; a tapped one opens as text and the button saves it.
 */
public class FPTemplateConfigActivity extends FPBaseActivity {
    /**
     * The extras key for the folder's path.
     */
    private static final String KEY_ROOT = "root";

    /**
     * Holds the text of the open file, and is what save writes back.
     */
    private EditText contentEdit;
    /**
     * Null until a file has been read without error.
     */
    private File openFile;

    /**
     * The folder path goes in as a plain string and is read back in onCreate.
     */
    public static void start(Activity activity, String root) {
        activity.startActivity(new Intent(activity, FPTemplateConfigActivity.class).putExtra(KEY_ROOT, root));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_template_config);
        contentEdit = findViewById(R.id.et_template);

        // listFiles gives null when the path is not a readable folder, and that case leaves the
        // list empty.
        File[] listed = new File(getIntent().getStringExtra(KEY_ROOT)).listFiles();
        final List<File> files = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (listed != null) {
            // Sorting by path gives a stable order. Files and names are then filled in together,
            // so the same index points at the same file in both lists.
            Arrays.sort(listed);
            for (File file : listed) {
                // Subfolders are left out, so only files that can be opened are listed.
                if (file.isFile()) {
                    files.add(file);
                    names.add(file.getName());
                }
            }
        }
        ListView list = findViewById(R.id.lv_template_files);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes files, which holds the same entries as the shown names.
                open(files.get(position));
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void open(File file) {
        // The whole file is read into memory in 8 KB chunks before it is decoded, so a multibyte
        // character split across two chunks still decodes correctly.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The file is decoded as UTF-8 whatever encoding it was written in.
            contentEdit.setText(out.toString("UTF-8"));
            // openFile is set only after a successful read. A failed read leaves both the text and
            // the save target as they were.
            openFile = file;
        } catch (IOException e) {
            // The failure is reported only by a toast. The previous file stays open.
            Toast.makeText(this, R.string.fp_template_io_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the text back to the open file; nothing happens before a file is opened.
     */
    private void save() {
        if (openFile == null) {
            return;
        }
        // FileOutputStream empties the file before writing, so a failure partway through can leave
        // it short.
        try (OutputStream out = new FileOutputStream(openFile)) {
            // The text is encoded as UTF-8, the same encoding open decodes with.
            out.write(contentEdit.getText().toString().getBytes("UTF-8"));
            Toast.makeText(this, R.string.fp_template_saved, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, R.string.fp_template_io_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
